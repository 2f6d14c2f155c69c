// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): what the
// listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
