/*
 * Gives IGameRecord implementations a static factory that delegates to
 * AssistMethod.newGameRecordObject.
 */
package com.calrevia.itf;

import android.content.Context;

public abstract class AGameRecord implements IGameRecord {

	public static IGameRecord newGameRecordInstance(Context c) {
		return AssistMethod.newGameRecordObject(c);
	}
}
