// Shared script of the placeholder IDE pages (index.html: Python, cpp.html: C++).
(function () {
  var K = window.KidsPy, code = document.getElementById('code'), name = document.getElementById('name'), saved = '';
  function say(text) { document.getElementById('status').textContent = text; }
  if (!K) { say('没有 KidsPy（不在应用里）'); return; }
  var first = JSON.parse(K.initial());
  code.value = first ? first.code : window.IDE_SAMPLE;
  name.value = first ? first.name : '';
  saved = first ? code.value : '';
  say('已存的作品：' + JSON.parse(K.names()).join('、'));
  function saveNow() {
    var err = K.saveProject(name.value, code.value);
    if (err) { K.toast(err); return false; }
    saved = code.value; K.toast('已保存'); return true;
  }
  window.__pyide = { needSave: function () { return code.value !== saved; }, saveNow: saveNow };
  document.getElementById('save').onclick = saveNow;
  document.getElementById('exit').onclick = function () { K.exit(); };
  K.log(window.IDE_LANG + ' 占位页就绪');
})();
