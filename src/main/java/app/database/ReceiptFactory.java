/*
 * Supplies the AccountInfoSource binding from a single AccountInfoLoader. get() takes one loader
 * from its provider and passes it to the static provide(), which calls
 * AppModule.provideAccountInfoSource and throws if the result is null. Nothing is cached, so each
 * get() reaches the module again.
 */
package app.database;

import app.items2.AccountInfoSource;
import app.obtarex.AccountInfoLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReceiptFactory implements Provider<AccountInfoSource> {
   private final AppModule module;
   private final Provider<AccountInfoLoader> dataProvider;

   public ReceiptFactory(AppModule module, Provider<AccountInfoLoader> dataProvider) {
      this.module = module;
      this.dataProvider = dataProvider;
   }

   public static ReceiptFactory create(AppModule module, Provider<AccountInfoLoader> dataProvider) {
      return new ReceiptFactory(module, dataProvider);
   }

   /**
    * Static entry that lets generated code build it directly; Preconditions.checkNotNullFromProvides guards the module's
    * return value.
    */
   public static AccountInfoSource provide(AppModule module, AccountInfoLoader accountInfoLoader) {
      return Preconditions.checkNotNullFromProvides(module.provideAccountInfoSource(accountInfoLoader));
   }

   @Override
   public AccountInfoSource get() {
      return provide(this.module, this.dataProvider.get());
   }
}
