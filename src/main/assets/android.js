// 注入页面的js：页面事件监听、调用客户端协议、横向滑动区域位置
(function () {
    var app = window.EsApp;
    if (!app || app._listeners) {
        return;
    }
    app._listeners = {};
    // 客户端触发事件：window.EsApp._trigger(event, info)
    app._trigger = function (event, info) {
        var list = app._listeners[event] || [];
        for (var i = 0; i < list.length; i++) {
            try { list[i](info); } catch (e) { app._log(String(e)); }
        }
    };
    app.on = function (event, fn) {
        (app._listeners[event] = app._listeners[event] || []).push(fn);
    };
    // 调用客户端协议：EsApp.invoke('mesport://titlebar?title=...')
    app.invoke = function (mesport) {
        app._invoke(mesport);
    };
    // 页面中标有data-horizontal的横向滑动区域，上下边界交给客户端
    app.getHorizontalViewLoc = function () {
        var nodes = document.querySelectorAll('[data-horizontal]');
        if (!nodes.length) {
            app._getHorizontalLocation('1');
            return;
        }
        var locations = [];
        for (var i = 0; i < nodes.length; i++) {
            var rect = nodes[i].getBoundingClientRect();
            locations.push({y0: rect.top, y1: rect.bottom});
        }
        app._getHorizontalLocation(JSON.stringify(locations));
    };
    app._onReady();
})();
