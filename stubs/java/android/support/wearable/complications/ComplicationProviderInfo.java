// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

/** The provider chosen for a complication: its icon. */
public final class ComplicationProviderInfo implements Parcelable {
    public final Icon providerIcon;

    public ComplicationProviderInfo(Icon providerIcon) { this.providerIcon = providerIcon; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(providerIcon, flags); }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        public ComplicationProviderInfo createFromParcel(Parcel in) {
            return new ComplicationProviderInfo((Icon) in.readParcelable(Icon.class.getClassLoader()));
        }

        public ComplicationProviderInfo[] newArray(int size) { return new ComplicationProviderInfo[size]; }
    };
}
