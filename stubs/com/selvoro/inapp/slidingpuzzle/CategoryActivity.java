// Stand-in for the slidingpuzzle add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.slidingpuzzle;

public class CategoryActivity extends android.app.Activity
{
}
