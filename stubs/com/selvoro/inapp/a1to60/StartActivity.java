// Stand-in for the a1to60 add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.a1to60;

public class StartActivity extends android.app.Activity
{
}
