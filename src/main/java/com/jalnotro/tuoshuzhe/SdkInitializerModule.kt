/*
 * Dagger module whose only member declares the set and provides no initializer itself.
 */
package com.jalnotro.tuoshuzhe

import dagger.Module
import dagger.multibindings.Multibinds

/**
 * 声明 `Set<SdkInitializer>` 多重绑定，没有任何实现注册时也能注入空集合。
 */
@Module
abstract class SdkInitializerModule {
    @Multibinds
    abstract fun initializers(): Set<SdkInitializer>
}
