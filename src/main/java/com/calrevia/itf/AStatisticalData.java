/*
 * Gives IStatisticalData implementations a static factory that delegates to
 * AssistMethod.newStatisticalPlatform.
 */
package com.calrevia.itf;

import android.content.Context;

public abstract class AStatisticalData implements IStatisticalData {

	public static IStatisticalData newStatisticalPlatform(Context c) {
		return AssistMethod.newStatisticalPlatform(c);
	}
}
