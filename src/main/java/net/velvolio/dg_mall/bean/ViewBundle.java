/*
 * Holds one ChildAutoHeightViewPager reference behind the Parcelable interface. writeToParcel
 * writes nothing and the Parcel constructor reads nothing, so an instance rebuilt through CREATOR
 * has a null viewPager, and only an object passed by reference keeps its pager.
 */
package net.velvolio.dg_mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

public class ViewBundle implements Parcelable {

    ChildAutoHeightViewPager viewPager;

    public ViewBundle() { }

    public ViewBundle(ChildAutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Reads no fields, which matches writeToParcel writing none.
     */
    protected ViewBundle(Parcel in) {
    }

    /**
     * Android calls these when unparceling; each created instance starts with no pager.
     */
    public static final Creator<ViewBundle> CREATOR = new Creator<ViewBundle>() {
        @Override
        public ViewBundle createFromParcel(Parcel in) {
            return new ViewBundle(in);
        }

        @Override
        public ViewBundle[] newArray(int size) {
            return new ViewBundle[size];
        }
    };

    public ChildAutoHeightViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ChildAutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
