/*
 * Describes a favourite store: ResultBean wraps one StoreBean with its id, name, avatar and
 * description, all strings. Both levels have setters as well as getters, so a store can be built
 * or changed on the client as well as filled from a response.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: CollectionStoreBean <br/>
 * Function: 收藏的店铺 <br/>
 */
public class CollectionStoreBean {

    /**
     * A static nested class, so instances are created without an outer CollectionStoreBean.
     */
    public static class ResultBean {
        private StoreBean store;

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public static class StoreBean {
            private String store_id;
            private String store_name;
            private String store_avatar;
            private String store_description;

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getStore_avatar() {
                return store_avatar;
            }

            public void setStore_avatar(String store_avatar) {
                this.store_avatar = store_avatar;
            }

            public String getStore_description() {
                return store_description;
            }

            public void setStore_description(String store_description) {
                this.store_description = store_description;
            }
        }
    }
}
