// Stand-in for the kidspaint add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.kidspaint;

public class KidsPaintActivity extends android.app.Activity
{
}
