// Stand-in for the balloons add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.balloons;

public class BalloonsActivity extends android.app.Activity
{
}
