/*
 * Plain data holder pairing the public image_back, image_logo and series_name strings with a card
 * position and section total, which are reached only through their getters and setters.
 */
package com.melmetor.tv.app.android.christian.DataStore;

public class HubElement {
        public String image_back;
        public String image_logo;
        public String series_name;
        /**
         * The setters store any int unchecked, so nothing keeps the position within the section
         * total.
         */
        private int card_position;
        private int card_total_in_section;

        public int getCard_position() { return card_position; }

        public void setCard_position(int in) { card_position = in; }

        public int getCard_total_in_section() { return card_total_in_section; }

        public void setCard_total_in_section(int in) { card_total_in_section = in; }
}
