/*
 * A NodeList of another list's nodes with whitespace-only text nodes left out. It is copied once
 * at construction, so later DOM changes are not reflected, and it can also be used in for-each
 * loops.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WhitespaceFilteredNodeList implements NodeList, Iterable<Node> {

    private List<Node> nodes = new ArrayList<>();

    public WhitespaceFilteredNodeList(NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (!isBlankText(nodeList.item(i))) {
                nodes.add(nodeList.item(i));
            }
        }
    }

    /**
     * Only text nodes can be dropped: "\n  " is left out, " a " is kept, and comments and elements
     * are always kept.
     */
    private static boolean isBlankText(Node n) {
        return n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0;
    }

    @Override
    public int getLength() {
        return nodes.size();
    }

    @Override
    public Node item(int index) {
        // An index out of range gives null instead of an exception, as NodeList.item specifies.
        if (index < 0 || index >= nodes.size()) {
            return null;
        }
        return nodes.get(index);
    }

    @Override
    public Iterator<Node> iterator() {
        return nodes.iterator();
    }
}
