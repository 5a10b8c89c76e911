/*
 * Gives IGamePad implementations a static factory that delegates to AssistMethod.newGamePadObject.
 */
package com.calrevia.itf;

import android.content.Context;

public abstract class AGamePad implements IGamePad {

	public static IGamePad newGamePadInstance(Context c) {
		return AssistMethod.newGamePadObject(c);
	}
}
