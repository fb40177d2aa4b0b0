package com.sectioned.model;

import com.table.model.TableItem;

/**
 * Stand-in for an unpublished sectioned list library: model of a footer entry.
 */
public class FooterItem extends TableItem {
}
