// Stand-in for the house add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.house;

public class HouseActivity extends android.app.Activity
{
}
