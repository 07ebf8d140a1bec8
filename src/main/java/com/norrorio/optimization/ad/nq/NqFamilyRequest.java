/*
 * A request that loads without a network. performLoad picks a package name and at once reports
 * success with a resource that holds the referrer and that name.
 */
package com.norrorio.optimization.ad.nq;

import android.util.Pair;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * The app's own promotion ("FM"), loaded offline: a card for the first of the sister apps that is
 * not installed yet, else for the first one. It fills a place that no network fills.
 */
public class NqFamilyRequest extends BaseAdRequest<Pair<String, String>> {
    private final String referrer;
    private final String[] packageNames;

    public NqFamilyRequest(String referrer, String[] packageNames) {
        super("FM", "FM");
        this.referrer = referrer;
        this.packageNames = packageNames;
    }

    @Override
    public boolean performLoad(int priority) {
        // The first name is the default, used when every candidate is installed, so packageNames
        // must hold at least one entry. For example, with {a, b, c} where a is installed and b is
        // not, b is picked.
        String packageName = packageNames[0];
        for (String candidate : packageNames) {
            if (!AdUtil.isPackageInstall(AdLibraryContext.getInstance(), candidate)) {
                packageName = candidate;
                break;
            }
        }
        // Success is reported before performLoad returns true, and the priority argument plays no
        // part in it.
        requestSuccess("offline", createResource(new Pair<>(referrer, packageName)));
        return true;
    }
}
