// Stand-in for the TopOn/AnyThink mediation SDK's BaseAd: the cached ad handed with a bid result.
package com.anythink.core.api;

public abstract class BaseAd {
}
