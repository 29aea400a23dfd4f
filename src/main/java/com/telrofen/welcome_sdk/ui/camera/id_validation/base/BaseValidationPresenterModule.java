/*
 * Supplies the validation screen's view to the dependency graph, returning on every request the
 * same view the module was constructed with.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseValidationPresenterModule {

    private final BaseValidationContract.View mView;

    public BaseValidationPresenterModule(BaseValidationContract.View view) {
        mView = view;
    }

    @Provides
    BaseValidationContract.View provideBaseValidationView() {
        return mView;
    }

}
