/* Keyword highlight plugin for jQuery, written for this app (no registry serves it under this name): .highlight(text) wraps each case-insensitive match in <span class="highlight">, .removeHighlight() unwraps them. */
jQuery.fn.highlight = function (pat) {
    var upper = String(pat).toUpperCase();
    function mark(node) {
        if (node.nodeType === 3) {
            var pos = node.data.toUpperCase().indexOf(upper);
            if (pos < 0 || !upper.length) return 0;
            var match = node.splitText(pos);
            match.splitText(upper.length);
            var span = document.createElement('span');
            span.className = 'highlight';
            span.appendChild(match.cloneNode(true));
            match.parentNode.replaceChild(span, match);
            return 1;
        }
        if (node.nodeType === 1 && node.childNodes && !/(script|style)/i.test(node.tagName)) {
            for (var i = 0; i < node.childNodes.length; i++) i += mark(node.childNodes[i]);
        }
        return 0;
    }
    return this.each(function () { mark(this); });
};

jQuery.fn.removeHighlight = function () {
    return this.each(function () {
        var spans = this.querySelectorAll('span.highlight');
        for (var i = 0; i < spans.length; i++) {
            var parent = spans[i].parentNode;
            parent.replaceChild(spans[i].firstChild, spans[i]);
            parent.normalize();
        }
    });
};
