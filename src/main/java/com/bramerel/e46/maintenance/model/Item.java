/*
 * Plain mutable record of an item's id, name and URL whose equality and hash depend on the URL
 * alone, so items sharing a URL match whatever their id or name.
 */
package com.bramerel.e46.maintenance.model;

public class Item {
  private String id_ = null;
  private String name_ = null;
  private String url_ = null;

  public String getId() {
    return id_;
  }

  public void setId(String id) {
    id_ = id;
  }

  public String getName() {
    return name_;
  }

  public void setName(String name) {
    name_ = name;
  }

  public String getUrl() {
    return url_;
  }

  public void setUrl(String url) {
    url_ = url;
  }

  // Items are identified by their URL; without one, identity is used.
  @Override
  public int hashCode() {
    return url_ == null ? super.hashCode() : url_.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // An item with a null URL equals only itself.
    return obj == this || obj != null &&
        obj instanceof Item &&
        url_ != null &&
        url_.equals(((Item) obj).getUrl());
  }
}
