/*
 * ViewBinder for StudyZhunFragment; every bind call builds a new StudyZhunFragmentBinding over the
 * source view and returns it as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(StudyZhunFragment, View) looks up: binds through
 * StudyZhunFragmentBinding.
 */
public class StudyZhunFragment_ViewBinder implements ViewBinder<StudyZhunFragment> {
    @Override
    public Unbinder bind(Finder finder, StudyZhunFragment target, Object source) {
        return new StudyZhunFragmentBinding<>(target, finder, source);
    }
}
