// Stand-in for the reaction add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.reaction;

public class LevelActivity extends android.app.Activity
{
}
