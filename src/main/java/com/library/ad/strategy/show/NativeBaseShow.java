package com.library.ad.strategy.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseAdView;
import com.library.ad.core.BaseResource;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders native ad data by creating one BaseAdView per item and adding each view to the
 * container.
 */
public class NativeBaseShow<AdData> extends BaseShow<AdData> {

    public NativeBaseShow(BaseAdResult adResult) {
        super(adResult);
    }

    /**
     * Reports every missing input, not just the first. Returns true only when nothing is missing.
     */
    public boolean checkData(ViewGroup adContainer,BaseResource<?> resource){
        List<BaseAdResult.BindViewCode> codes = new ArrayList<>();
        if (mAdResult.getAdViewClass() == null){
            codes.add(BaseAdResult.BindViewCode.NULL_AD_VIEW_CLASS);
        }
        if (adContainer == null){
            codes.add(BaseAdResult.BindViewCode.NULL_AD_CONTAINER);
        }
        if (resource == null){
            codes.add(BaseAdResult.BindViewCode.NULL_AD_RESOURCE);
        }
        if (codes.isEmpty()){
            return true;
        }
        // Without a bind listener, the false result is the only sign of failure.
        if (mAdResult.getViewBindListener() != null){
            for (BaseAdResult.BindViewCode code : codes) {
                mAdResult.getViewBindListener().onBindFail(mAdResult.getAdInfo(),code);
            }
        }
        return false;
    }

    /**
     * The view class must declare a constructor taking a Context. It receives the application
     * context, not an activity. Any failure yields null.
     */
    public BaseAdView<AdData> getAdView(@NonNull Class<? extends BaseAdView<AdData>> adViewClass){
        BaseAdView<AdData> adView = null;
        try {
            Constructor<?> constructor = adViewClass.getDeclaredConstructor(Context.class);
            // This lets private or package-private constructors be used.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            adView = (BaseAdView<AdData>) constructor.newInstance(AdLibraryContext.getInstance().getApplicationContext());
        } catch (Exception e) {
            adView = null;
        }
        return adView;
    }

    @Override
    public boolean show(ViewGroup adContainer, BaseResource<AdData> resource) {
        //数据检查
        if (!checkData(adContainer,resource)){
            return false;
        }
        //渲染
        int resourceNum = Math.min(resource.getCount(),resource.get().size());

        for (int i=0;i<resourceNum;i++){
            AdData adData = resource.get().get(i);
            // Null entries are skipped without reporting a failure.
            if (adData != null){
                //展示view
                BaseAdView<AdData> adView = getAdView(mAdResult.getAdViewClass());
                if (adView != null){
                    adView
                            .setAdInfo(mAdResult.getAdInfo())
                            .setLayoutIndex(mAdResult.getLayoutIndex())
                            .setPosition(i)
                            .setClickViews(mAdResult.getAdInfo().getClickViews())
                            .bindAdData(adData,mAdResult.getAdEventListener());
                    adContainer.addView(adView);
                }else {
                    mAdResult.onBindFail(mAdResult.getAdInfo(),BaseAdResult.BindViewCode.FAIL_INIT_AD_VIEW_CLASS);
                }
            }
        }
        
        // Children already in the container also count, so this fails only when the container ends
        // up empty.
        if (adContainer.getChildCount()==0){
            adContainer.setVisibility(View.GONE);
            mAdResult.onBindFail(mAdResult.getAdInfo(),BaseAdResult.BindViewCode.FAIL_BIND_DATA);
            return false;
        }

        adContainer.setVisibility(View.VISIBLE);
        // Layout is requested again later on the UI thread, so the newly added views get measured.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.requestLayout();
            }
        });
        return true;
    }

    @Override
    public void onShowed() {

    }

}
