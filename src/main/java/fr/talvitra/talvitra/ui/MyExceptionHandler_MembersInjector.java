/*
 * Gives MyExceptionHandler its FeedRepository for Dagger. injectMembers takes the value from the
 * provider at the time of each call and stores it through the static setter, which writes the
 * field directly with no null check.
 */
package fr.talvitra.talvitra.ui;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyExceptionHandler_MembersInjector implements MembersInjector<MyExceptionHandler> {
  private final Provider<FeedRepository> feedRepositoryProvider;

  public MyExceptionHandler_MembersInjector(
      Provider<FeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  public static MembersInjector<MyExceptionHandler> create(
      Provider<FeedRepository> feedRepositoryProvider) {
    return new MyExceptionHandler_MembersInjector(feedRepositoryProvider);
  }

  @Override
  public void injectMembers(MyExceptionHandler instance) {
    injectFeedRepository(instance, feedRepositoryProvider.get());
  }

  // Public and static, so the field can also be set without building this injector.
  public static void injectFeedRepository(MyExceptionHandler instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }
}
