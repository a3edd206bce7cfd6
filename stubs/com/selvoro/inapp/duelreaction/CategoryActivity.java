// Stand-in for the duelreaction add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.duelreaction;

public class CategoryActivity extends android.app.Activity
{
}
