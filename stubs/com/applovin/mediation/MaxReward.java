// Stand-in for AppLovin MAX's MaxReward (a blank ad grants no reward).
package com.applovin.mediation;

public interface MaxReward {
}
