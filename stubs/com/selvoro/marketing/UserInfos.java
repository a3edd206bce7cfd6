// Stand-in for the maker's user information helper, which this project does not hold: the app's
// own package, version, language and SDK as url parameters.
package com.selvoro.marketing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class UserInfos
{
	public static StringBuilder UserParams(Context context)
	{
		StringBuilder params = new StringBuilder("package=").append(context.getPackageName());
		try
		{
			params.append("&version=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// not installed: no version
		}
		return params.append("&language=").append(Locale.getDefault().getLanguage()).append("&sdk=").append(Build.VERSION.SDK_INT);
	}
}
