package androidx.databinding;

/**
 * The application-level mapper that DataBindingUtil loads by name. It merges the per-package
 * mappers; each of those adds the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calretra.base.DataBinderMapperImpl());
    addMapper(new com.calretra.in_the_area_ssp.DataBinderMapperImpl());
  }
}
