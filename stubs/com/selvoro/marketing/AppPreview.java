// Stand-in for the maker's app preview screen, which this project does not hold: a plain screen.
package com.selvoro.marketing;

public class AppPreview extends android.app.Activity
{
}
