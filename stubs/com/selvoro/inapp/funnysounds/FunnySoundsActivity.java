// Stand-in for the funnysounds add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.funnysounds;

public class FunnySoundsActivity extends android.app.Activity
{
}
