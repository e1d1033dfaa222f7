/*
 * Sets the one injected field of MyFirebaseMessagingService, its FeedRepository, from a provider
 * held since construction.
 */
package fr.talvitra.talvitra.ui.fcm;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<FeedRepository> feedRepositoryProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<FeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<FeedRepository> feedRepositoryProvider) {
    return new MyFirebaseMessagingService_MembersInjector(feedRepositoryProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // The provider is asked at each injectMembers call, not when the injector is built.
    injectFeedRepository(instance, feedRepositoryProvider.get());
  }

  // This is static so the field can be set without an injector; it writes the field directly, so
  // feedRepository must not become private.
  public static void injectFeedRepository(MyFirebaseMessagingService instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }
}
