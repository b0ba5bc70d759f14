/*
 * Maps an integer permission level to the badge drawable that stands for it, in a larger and a
 * smaller size. Levels 0, 2, 3 and 4 each have an image. Any other level, including 1, returns
 * null, so callers must handle a missing badge.
 */
package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melmetor.tv.app.android.christian.R;

public class MembershipUtil {

    /**
     * Returns the image that signifies a certain membership type
     * @param mContext
     * @param permission_level
     * @return
     */
    public static Drawable getPermissionImage(Context mContext, int permission_level){
        Drawable drawable = null;
        // Each call loads the image from the context's resources again; nothing is cached.
        switch(permission_level){
            case 0: // For Order
                drawable = mContext.getResources().getDrawable(R.drawable.ic_for_order___medium___ldpi);
                break;
            case 2: // SUPERBOOK
                drawable = mContext.getResources().getDrawable(R.drawable.superbook_medium_ldpi);
                break;
            case 3: // CBN Partner
                drawable = mContext.getResources().getDrawable(R.drawable.ic_cbn_partner___medium___ldpi);
                break;
            case 4: // Registered
                drawable = mContext.getResources().getDrawable(R.drawable.ic_free_account___medium___ldpi);
                break;
            default:
                break;
        }
        return  drawable;
    }

    /**
     * Covers the same levels as getPermissionImage, using the small image where one exists.
     */
    public static Drawable getPermissionImageSmall(Context mContext, int permission_level){
        Drawable drawable = null;
        switch(permission_level){
            case 0: // For Order
                drawable = mContext.getResources().getDrawable(R.drawable.ic_for_order___small___ldpi);
                break;
            case 2: // SUPERBOOK
                // uses the medium image
                drawable = mContext.getResources().getDrawable(R.drawable.superbook_medium_ldpi);
                break;
            case 3: // CBN Partner
                drawable = mContext.getResources().getDrawable(R.drawable.ic_cbn_partner___small___ldpi);
                break;
            case 4: // Registered
                drawable = mContext.getResources().getDrawable(R.drawable.ic_free_account___small___ldpi);
                break;
            default:
                break;
        }
        // Null for any level not listed, as in the larger version.
        return  drawable;
    }

}
