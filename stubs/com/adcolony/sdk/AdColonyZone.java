// Stand-in for AdColony's AdColonyZone: the zone a not-filled request names (the stand-ins fill
// every request).
package com.adcolony.sdk;

public class AdColonyZone {
}
