// Page side of the Yoda bridge: yoda.invoke(namespace, name, params) sends the call to the native
// __yodaBridge__ and resolves with the answer native hands to __yodaBridgeCallback__(id, result);
// yoda.addEventListener(type, fn) gets native events through the same callback.
(function () {
  if (window.yoda) {
    return;
  }
  var seq = 0;
  var callbacks = {};
  var listeners = {};
  window.__yodaBridgeCallback__ = function (id, result) {
    var callback = callbacks[id];
    if (callback) {
      delete callbacks[id];
      callback(result);
    } else if (listeners[id]) {
      listeners[id](result);
    }
  };
  function invoke(namespace, name, params) {
    return new Promise(function (resolve) {
      var id = 'yoda_cb_' + (++seq);
      callbacks[id] = resolve;
      __yodaBridge__.invoke(namespace, name, JSON.stringify(params || {}), id);
    });
  }
  window.yoda = {
    invoke: invoke,
    addEventListener: function (type, fn) {
      var id = 'yoda_event_' + (++seq);
      listeners[id] = fn;
      return invoke('event', 'addEventListener', {type: type, listener: id});
    }
  };
  __yodaBridge__.invoke('', 'setBridgeReady', '{}', '');
})();
