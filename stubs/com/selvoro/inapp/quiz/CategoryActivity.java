// Stand-in for the quiz add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.quiz;

public class CategoryActivity extends android.app.Activity
{
}
