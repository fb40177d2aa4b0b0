/*
 * Defines three row actions, each giving an icon glyph from the Font singleton and a packed color
 * int; MOVE and COPY take their colors from Style.
 */
package com.lorsalin.notewidget.model.db;

import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;

public enum CellOption {
    DELETE {
        @Override
        public String getIcon() {
            return Font.getInstance().trashIcon;
        }

        @Override
        public int getColor() {
            return -4189934;
        }
    },

    MOVE {
        @Override
        public String getIcon() {
            return Font.getInstance().moveIcon;
        }

        @Override
        public int getColor() {
            return Style.greenDarkColor;
        }
    },

    COPY {
        @Override
        public String getIcon() {
            return Font.getInstance().copyIcon;
        }

        @Override
        public int getColor() {
            return Style.blueDarkColor;
        }
    };

    /**
     * These are fallbacks for a constant that overrides nothing; all three constants override
     * both, so these values are never returned.
     */
    public int getColor() {return 0;}
    public String getIcon() {return null;}
}
