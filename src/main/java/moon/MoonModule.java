package moon;

import app.lifecycle.AppModuleProvider;

/**
 * The moon app's module, handed out by MoonApplication.createDelegate.
 */
public class MoonModule extends AppModuleProvider {
}
