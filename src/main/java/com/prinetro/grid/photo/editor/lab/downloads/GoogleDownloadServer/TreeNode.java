/*
 * Plain data node holding a name and a list of child nodes, so nodes nest into a tree.
 */
package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

import java.util.List;

public class TreeNode {
    private String name;
    private List<TreeNode> list;

    @Override
    public String toString() {
        // Printing recurses through the children via the list's toString.
        return "KUIJYUHTGR{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TreeNode> getList() {
        return list;
    }

    public void setList(List<TreeNode> list) {
        this.list = list;
    }
}
