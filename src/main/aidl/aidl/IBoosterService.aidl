package aidl;

// The remote booster interface that BoosterRemoteService binds out.
interface IBoosterService {
    void boost();
    long[] getMemoryInfo();
    long[] getBoostInfo();
}
