package com.vivo.lightloader.activity;

import com.vivo.lightloader.activity.base.ContainerProxyActivity;

/**
 * Container for plugin pages declared with the launch mode this manifest entry has.
 */
public class SingleInstanceContainerActivity extends ContainerProxyActivity {
}
