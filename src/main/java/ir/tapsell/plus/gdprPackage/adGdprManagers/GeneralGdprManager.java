/*
 * Base class for per-network consent managers. It stores the consent choice as the string "1" or
 * "0", starting at "0", so a manager reports not approved until setConsent records approval. For
 * example, setGdprStatus(true) stores "1" and isGDPRApproved then returns true. Subclasses supply
 * getExtra and setConsent.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ir.tapsell.plus.NoProguard;

public abstract class GeneralGdprManager<T> implements NoProguard {
     protected final String APPROVED_STATUS = "1";
     protected final String DECLINE_STATUS = "0";
     protected String gdprStatus;

     protected String getGDPR_STATUS() {
          return this.gdprStatus;
     }

     protected boolean isGDPRApproved() {
          return TextUtils.equals(this.gdprStatus, APPROVED_STATUS);
     }

     protected void setGdprStatus(boolean gdprStatus) {
          this.gdprStatus = gdprStatus ? APPROVED_STATUS : DECLINE_STATUS;
     }

     public abstract T getExtra();

     public abstract void setConsent(@Nullable Context context, boolean isGdprApproved);

     public GeneralGdprManager() {
          this.gdprStatus = DECLINE_STATUS;
     }
}
