/*
 * Holds the string keys shared between the native feed ad code and a web page, and builds the
 * JavaScript injected into that page. SCROLL_HOOK reports scroll positions of the page's main list
 * to the QgFeedAdHost bridge. While a native drag is active, it pins the list's scroll to the
 * bridge's drag position on every frame. scrollByDirectionJs moves the list by one item, and
 * receiveFromAppScript delivers a typed message to the page.
 */
package com.zaltalor.taku.feed;

public final class FeedAdConstants {

    private FeedAdConstants() {}

    public static final String ITEM_VIDEO = "video";
    public static final String ITEM_AD = "ad";

    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";

    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_STARTED = "started";
    public static final String EVENT_COMPLETED = "completed";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_CLOSED = "closed";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_TIMEOUT = "timeout";

    public static final String DID_LEAVE = "FEED_AD_DID_LEAVE";
    public static final String WILL_ENTER = "FEED_AD_WILL_ENTER";
    public static final String PRELOAD = "FEED_AD_PRELOAD";
    public static final String REGISTER_SLOT = "FEED_AD_REGISTER_SLOT";
    public static final String UNREGISTER_SLOT = "FEED_AD_UNREGISTER_SLOT";
    public static final String ACTIVE_ITEM = "FEED_AD_ACTIVE_ITEM";
    public static final String EVENT = "FEED_AD_EVENT";

    /**
     * The scripts call onScroll, isFeedDragging and getDragScrollTop on this window object and
     * catch any exception it throws.
     */
    public static final String JS_BRIDGE = "QgFeedAdHost";

    /**
     * hook adds one passive scroll listener per element, marked by __qgFeedHooked. It runs again
     * every 800 ms, so a replaced .main-warp element also gets hooked. Scroll reports are
     * suppressed while dragging, so the position that tick writes is not sent back.
     */
    public static final String SCROLL_HOOK =
            "(function(){"
                    + "function dragging(){try{return !!(window.QgFeedAdHost&&window.QgFeedAdHost.isFeedDragging&&window.QgFeedAdHost.isFeedDragging());}catch(e){return false;}}"
                    + "function hook(){var el=document.querySelector('.main-warp');"
                    + "if(!el||el.__qgFeedHooked)return;el.__qgFeedHooked=true;"
                    + "el.addEventListener('scroll',function(){if(dragging())return;try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}},{passive:true});"
                    + "}"
                    + "function tick(){try{if(dragging()){var el=document.querySelector('.main-warp');"
                    + "if(el)el.scrollTop=window.QgFeedAdHost.getDragScrollTop();}}catch(e){}"
                    + "requestAnimationFrame(tick);}"
                    + "hook();requestAnimationFrame(tick);setInterval(hook,800);"
                    + "})();true;";

    /**
     * The current item is the one whose offsetTop is nearest scrollTop, and the target is
     * items[cur+direction]. For example, with tops 0, 800 and 1600 and scrollTop 790, cur is 1, so
     * direction 1 targets the item at 1600. The result JSON carries a snapshot of every item. ok
     * is false, with a reason, when the list, its items or the target is missing.
     */
    public static String scrollByDirectionJs(int direction) {
        return "(function(){"
                + "var el=document.querySelector('.main-warp');"
                + "if(!el)return JSON.stringify({ok:false,reason:'no-warp'});"
                + "var items=Array.from(el.querySelectorAll('.short-video-item'));"
                + "if(!items.length)return JSON.stringify({ok:false,reason:'no-items'});"
                + "var st=el.scrollTop,cur=0,bd=1e9;"
                + "items.forEach(function(it,i){var d=Math.abs(it.offsetTop-st);if(d<bd){bd=d;cur=i;}});"
                + "var dir=" + direction + ";"
                + "var attr=function(it,n){return it.getAttribute(n)||'';};"
                + "var snap=items.map(function(it,i){return {i:i,type:attr(it,'data-itemtype')||attr(it,'data-itemType'),"
                + "id:attr(it,'data-id'),vk:attr(it,'data-viewkey')||attr(it,'data-viewKey'),top:Math.round(it.offsetTop),cur:i===cur};});"
                + "var next=items[cur+dir];"
                + "if(!next)return JSON.stringify({ok:false,reason:'no-next',dir:dir,cur:cur,st:st,snap:snap});"
                + "next.scrollIntoView({behavior:'auto',block:'start'});"
                + "try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}"
                + "return JSON.stringify({ok:true,dir:dir,cur:cur,st:el.scrollTop,"
                + "next:{type:attr(next,'data-itemtype')||attr(next,'data-itemType'),"
                + "id:attr(next,'data-id'),vk:attr(next,'data-viewkey')||attr(next,'data-viewKey')},snap:snap});"
                + "})();";
    }

    /**
     * payloadJson is inserted as raw JavaScript, so it must already be valid JSON; only type is
     * quoted. If receiveFromApp is missing, a window message event is dispatched instead.
     */
    public static String receiveFromAppScript(String type, String payloadJson) {
        return "(function(){var data={type:" + jsonString(type) + ",payload:" + payloadJson + "};"
                + "if(typeof window.receiveFromApp==='function'){window.receiveFromApp(data);}"
                + "else{window.dispatchEvent(new MessageEvent('message',{data:data}));}"
                + "})();true;";
    }

    /**
     * Escapes only backslashes and double quotes; null becomes an empty string literal.
     */
    private static String jsonString(String value) {
        if (value == null) {
            return "\"\"";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
