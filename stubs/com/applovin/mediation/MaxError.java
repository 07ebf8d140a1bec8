// Stand-in for AppLovin MAX's MaxError (the stand-ins report none).
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
