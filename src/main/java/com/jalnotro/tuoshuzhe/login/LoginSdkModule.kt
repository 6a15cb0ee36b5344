/*
 * Adds both login managers to the set of SdkInitializer bindings in the singleton component, so
 * whatever injects that set can call initialize on each.
 */
package com.jalnotro.tuoshuzhe.login

import com.jalnotro.tuoshuzhe.SdkInitializer

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet

@Module
@InstallIn(SingletonComponent::class)
abstract class LoginSdkModule {
    @Binds
    @IntoSet
    abstract fun bindGetuiInitializer(manager: GetuiLoginManager): SdkInitializer

    @Binds
    @IntoSet
    abstract fun bindWechatInitializer(manager: WechatLoginManager): SdkInitializer
}
