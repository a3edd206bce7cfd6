// Stand-in for the rating request screen, which this project does not hold: a plain screen.
package com.selvoro.marketing;

public class Rating extends android.app.Activity
{
}
