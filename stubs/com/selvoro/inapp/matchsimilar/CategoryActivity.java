// Stand-in for the matchsimilar add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.matchsimilar;

public class CategoryActivity extends android.app.Activity
{
}
