// Stand-in for the memory add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.memory;

public class StartActivity extends android.app.Activity
{
}
