/*
 * Returns at once without calling resultHandler or using context.
 */
package com.model.location;

import android.content.Context;

public class CardioLocationCheck
{
    static public void checkLocation(CardioLocationResult resultHandler, Context context)
    {
        return;
    }
}
