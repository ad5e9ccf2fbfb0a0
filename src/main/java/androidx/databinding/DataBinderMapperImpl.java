/*
 * Hands DataBindingUtil a merged mapper that holds the app's own mapper, so each layout resolves
 * to its binding class.
 */
package androidx.databinding;

import app.ui.binding.AppDataBinderMapper;

/**
 * The app's data-binding glue, as the build would generate it: the app's mapper and its
 * dependencies, for DataBindingUtil.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
