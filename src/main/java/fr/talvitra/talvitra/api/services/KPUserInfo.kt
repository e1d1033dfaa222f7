/*
 * Holds one user's profile as a Serializable data class and derives display and request values
 * from it. Several fields are lists of options (gender, language, country, currency, lifestyle,
 * metric) in which an entry whose getStatus() is 1 marks the user's choice, so most getters scan a
 * list for that flag. The position helpers turn a picker index into the string sent to the server,
 * and the localized helpers turn a stored id into text from a string-array resource. The two money
 * formatters take the currency symbol from ProfileFragment.user, not from this instance, so that
 * shared user must be set for a symbol to apply.
 */
package fr.talvitra.talvitra.api.services

import android.content.Context
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.numberFormatedToString
import java.io.Serializable

/**
 * Every field but id, premium_type, add_shopping_from_kitchen and external_manageable_purchase
 * defaults, so callers must pass id and premium_type, though premium_type may be null. Being a
 * data class, equals and copy cover every field listed here.
 */
data class KPUserInfo(

    var id: Int,
    var uuid: String? = null,
    var display_name: String? = null,
    var email: String? = null,
    var gender:  ArrayList<Gender>? = null,
    var email_verified_at: Double? = null,
    var active: Int? = null,
    var created_at: String? = null,
    var updated_at: String? = null,
    var first_install: String? = null,
    var last_login: String? = null,
    var provider: String? = null,
    var facebook_id: String? = null,
    var google_id: String? = null,
    var user_type: String? = null,
    var language:  ArrayList<KPLanguage>? = null,
    var country: ArrayList<Country>? = null,
    var birthday: String? = null,
    var height: Double? = null,
    var height_cm: Double? = null,
    var height_ft: Double? = null,
    var weight: Double? = null,
    var weight_kg: Double? = null,
    var weight_lb: Double? = null,
    var activity_lifestyle: ArrayList<LifeStyle>? = null,
    var profile_image_url: String? = null,
    var number_of_people_cook: Int? = null,
    var bmi: String? = null,
    var percent_fast: String? = null,
    var metric_setting:  ArrayList<Metric>? = null,
    var rating_internal: String? = null,
    var rating_external: String? = null,
    var sharing_app: Int? = null,
    var shared_app: Int? = null,
    var rated_app: Int? = null,
    var feedback_app: Int? = null,
    var success_scanned_products: Int? = null,
    var fail_scanned_products: Int? = null,
    var last_notification: String? = null,
    var id_last_notification: Int? = null,
    var status_res_notification: String? = null,
    var connected_kitchens:  ArrayList<Any>? = null,
    var diets: DietsReferenceAndRestriction? = null,
    var notifications:  ArrayList<KPNotification>? = null,
    var user_kitchen_shared: UserHasShared? = null,
    var shopping_list_id: Int? = null,
    var product_in_the_kitchen: Int? = null,
    var product_thrown_away: Double? = null,
    var money_save: Double? = null,
    var preference_height: String? = null,
    var preference_weight: String? = null,
    var is_complete: Int? = null,
    var calories: Double? = null,
    var proteins: Double? = null,
    var fat: Double? = null,
    var carbs: Double? = null,
    var currency: ArrayList<Currency>? = null,
    var add_shopping_from_kitchen: Int = 0,
    var display_expiring: Int? = 0,
    var premium_type: PremiumTypeModel?,
    var external_manageable_purchase: Boolean = false

) : Serializable {

    // This is false only when product_in_the_kitchen is exactly 0. A null count, meaning unknown,
    // counts as having products.
    fun containProductInKitchen(): Boolean{
        return this.product_in_the_kitchen == null || this.product_in_the_kitchen != 0
    }

    // Maps a picker position to the server's lifestyle string. 0 gives SEDENTARY and 1 gives
    // ACTIVE. Any other value, including 2, negatives or out-of-range indexes, falls through to
    // the SPORTIVE default.
    fun getActiveLifeStyleToSentServer(activeStyleChosePosition : Int): String
    {
        var activeStyle : String = ActiveLiveStyle.SPORTIVE.getLifeStyle()
        when(activeStyleChosePosition){
            0 -> activeStyle = ActiveLiveStyle.SEDENTARY.getLifeStyle()
            1 -> activeStyle = ActiveLiveStyle.ACTIVE.getLifeStyle()
        }
        return activeStyle
    }

    // Only position 0 selects METRIC. Every other index, such as 1 or -1, returns IMPERIAL.
    fun getMetricToSentServer(metricChosePosition : Int): String {
        var activeMetricSys : String = MetricSystem.IMPERIAL.getMetricSys()
        if(metricChosePosition == 0)
        {
            activeMetricSys = MetricSystem.METRIC.getMetricSys()
        }
        return  activeMetricSys
    }

    // 0 gives MALE and 1 gives FEMALE. Any other position keeps the OTHER default.
    fun getGenderToSentServer(genderChosePosition : Int): String{
        var activeGender : String = EnumUserGender.OTHER.getGender()
        when(genderChosePosition){
            0 -> activeGender = EnumUserGender.MALE.getGender()
            1 -> activeGender = EnumUserGender.FEMALE.getGender()
        }
        return activeGender
    }

    // Finds the lifestyle entry with status 1 and translates its id through
    // R.array.userLifeStyles. The resource order must match the when branches: index 0 sedentary,
    // 1 active, 2 sportive.
    fun getActiveLifeStyleLocalized(context: Context): String {
        var activeStyle : String = ""
        var activeStyleChose : String? =""
        val activity_lifestyle = activity_lifestyle
        if(activity_lifestyle != null)
        {
            // If several entries have status 1, the last one wins, since each match overwrites
            // activeStyleChose.
            for(lifeStyle in activity_lifestyle) {
                if (lifeStyle.getStatus() != null) {
                    if (lifeStyle.getStatus() == 1) {
                        activeStyleChose = lifeStyle.getId()?:""
                    }
                }
            }
        }


        val lifeStyles: Array<String> =  context.resources.getStringArray(R.array.userLifeStyles)
        // An id matching none of the three server strings, or no selected entry at all, leaves the
        // result as "".
        when(activeStyleChose)
        {
            ActiveLiveStyle.SEDENTARY.getLifeStyle() -> activeStyle = lifeStyles[0]
            ActiveLiveStyle.ACTIVE.getLifeStyle() -> activeStyle = lifeStyles[1]
            ActiveLiveStyle.SPORTIVE.getLifeStyle() -> activeStyle = lifeStyles[2]
        }

        return activeStyle

    }


    // Returns the code of the last currency whose status is 1, or "" when the list is null or
    // nothing is selected. The !! throws a NullPointerException if the selected entry has a null
    // code.
    val activeCurrency: String get() {
        var currencyCode : String = ""
        val currencyList = currency
        if(currencyList != null)
        {
            for(currency in currencyList) {
                if (currency.getStatus() != null) {
                    if (currency.getStatus() == 1) {
                        currencyCode = currency.getCode()!!
                    }
                }
            }
        }
        return currencyCode
    }

    // Works like activeCurrency but returns the symbol. A null symbol becomes "" instead of
    // throwing, so the money formatters see an empty string and use their "$" branch.
    fun getActiveCurrencySymbol () : String{
        var currencySymbol = ""
        currency?.let {
            for (currency in it) {
                if (currency.getStatus() != null) {
                    if (currency.getStatus() == 1) {
                        currencySymbol = currency.getSymbol() ?: ""
                    }
                }
            }

        }
        return currencySymbol
    }

    // Name of the last country with status 1, or "" if none is selected. A selected entry with a
    // null name throws because of the !!.
    val activeCountry: String get() {
        var countryName : String = ""
        val countries = country
        if(countries != null)
        {
            for(objCountry in countries) {
                if (objCountry.getStatus() != null) {
                    if (objCountry.getStatus() == 1) {
                        countryName = objCountry.getName()!!
                    }
                }
            }
        }
        return countryName
    }

    // Collects the code of every currency, selected or not, in list order. A null list gives an
    // empty list, and any entry with a null code throws.
    val currencies: ArrayList<String> get() {
        var currencyList : ArrayList<String> = ArrayList()
        val ObjcurrencyList = currency
        if(ObjcurrencyList != null)
        {
            for(objCurrency in ObjcurrencyList) {
                val currencyName : String = objCurrency.getCode()!!
                currencyList.add(currencyName)
            }
        }
        return currencyList
    }

    // Collects all country names in list order, with the same null handling as currencies.
    val countries: ArrayList<String> get() {
        var getCountries : ArrayList<String> = ArrayList()
        val countries = country
        if(countries != null)
        {
            for(objCountry in countries) {
                val countryName : String = objCountry.getName()!!
                getCountries.add(countryName)
            }
        }
        return getCountries
    }

    // Returns the raw id of the last gender with status 1, not localized. A null id or no
    // selection gives "".
    fun getGender_2(): String
    {
        var genderID : String = ""
        val genders = gender
        if(genders != null)
        {
            for(objGender in genders)
            {
                if(objGender.getStatus() != null)
                {
                    if(objGender.getStatus() == 1)
                    {
                        genderID = objGender.getId()?:""
                    }
                }
            }
        }
        return genderID
    }

    // Same selection rule as getGender_2, then maps the id through R.array.userGenders, whose
    // order must be male, female, other. An unmatched id returns "".
    fun getGenderLocalized(context: Context): String {

        var genderResult : String = ""
        var activeGender : String? = ""
        val gender = gender
        if(gender != null) {
            for (objGender in gender) {
                if (objGender.getStatus() != null) {
                    if (objGender.getStatus() == 1) {
                        activeGender = objGender.getId()?:""
                    }
                }
            }
        }


        val userGenders: Array<String> =  context.resources.getStringArray(R.array.userGenders)
        when(activeGender)
        {
            EnumUserGender.MALE.getGender() -> genderResult = userGenders[0]
            EnumUserGender.FEMALE.getGender() -> genderResult = userGenders[1]
            EnumUserGender.OTHER.getGender() -> genderResult = userGenders[2]
        }

        return genderResult

    }

    // Display name of the last selected language. It throws if that entry's name is null, and
    // returns "" when nothing is selected.
    fun getLanguage_2(): String
    {
        var language_ : String = ""
        val languages = language
        if(languages != null)
        {
            for(objLanguage in languages) {
                if (objLanguage.getStatus() != null) {
                    if (objLanguage.getStatus() == 1) {
                        language_ = objLanguage.getName()!!
                    }
                }
            }
        }
        return language_
    }

    // Code of the last selected language, for example to compare with a locale. It has the same !!
    // and empty-string rules as getLanguage_2.
    val languageCode: String get() {
        var code : String = ""
        val languages = language
        if(languages != null)
        {
            for(objLanguage in languages) {
                if (objLanguage.getStatus() != null) {
                    if (objLanguage.getStatus() == 1) {
                        code = objLanguage.getCode()!!
                    }
                }
            }
        }
        return code
    }

    // Unlike the other getters, this returns the first entry with status 1. With no selected entry
    // it returns the list's first element, which throws IndexOutOfBoundsException on an empty
    // list. A null list yields a new Metric("metric", 1).
    val activeMetric: Metric get() {

        metric_setting?.let { metricList ->
            for (i in 0 until metricList.size) {
                val metric = metricList[i]
                metric.getStatus()?.let {
                   if (it == 1)
                        return metric_setting!![i]
                }
            }
            return metricList[0]
        }
        return Metric("metric",1) //by default
    }

    // Compares the active metric's id with the literal "imperial", so the case and spelling must
    // match the server's value.
    fun isImperial(): Boolean{
        return activeMetric.getId() == "imperial"
    }

    // ArrayList.get throws for a position outside 0 until size. The result is null only when
    // country itself is null or the entry's code is null.
    fun getSelectedCountryCodeByPosition(position: Int): String? {

        return country?.get(position)?.getCode()
    }

    // The comparison ignores case, so "anonymous" also matches. Kotlin's nullable equals returns
    // false for a null provider.
    val isAnonyMousUser: Boolean get() {
        return provider.equals("ANONYMOUS", true)
    }

    // Both PREMIUM and TEMPPREMIUM count as premium, matched without regard to case. A null
    // user_type gives false.
    fun isPremiumUser(): Boolean{
        return user_type.equals(UserType.PREMIUM.getUserType(), true) || user_type.equals(UserType.TEMPPREMIUM.getUserType(), true)
    }

    fun isFreeLimited(): Boolean{
        return user_type.equals(UserType.FREELIMITED.getUserType(), true)
    }
    fun isFree(): Boolean{
        return user_type.equals(UserType.FREE.getUserType(), true)
    }

    fun isTempPremiumUser(): Boolean{
        return user_type.equals(UserType.TEMPPREMIUM.getUserType(), true)
    }

    // Only an exact 0 counts as not shared. A null shared_app returns false.
    fun isUserHaveNotSharedTheAppBefore(): Boolean{
        return shared_app == 0
    }

    // Only an exact 0 counts as not rated, so null returns false here, and isRatedApp also returns
    // false for null.
    fun isUserHaveNotRatedTheAppBefore():Boolean{
        return rated_app == 0
    }

    // Only 1 counts as complete. Null and any other value give false.
    val isCompletedUserProfile: Boolean get() {
        return is_complete == 1
    }

    // Formats money_save with numberFormatedToString, then adjusts it by the symbol of
    // ProfileFragment.user's selected currency. Symbols in the list either prefix the value
    // unchanged or prefix the integer value times a fixed factor. For example, "12" with "€" gives
    // "€12", and with "฿" gives "฿360". An empty symbol or a null ProfileFragment.user gives "$"
    // plus the formatted text.
    val moneySavedFormated: String get() {
        val money = money_save?.let { numberFormatedToString(it) }
        if (money != null) {
            if (ProfileFragment.user != null) {
                val currencySymbol = ProfileFragment.user!!.getActiveCurrencySymbol()
                if (currencySymbol.isNotEmpty()) {
                    // String.toInt() requires the formatted text to be a plain integer and throws
                    // NumberFormatException otherwise. Only the "$" branch keeps the text exactly
                    // as formatted.
                    when(currencySymbol){
                        "$" -> return currencySymbol + money //USD
                        "C$" -> return currencySymbol + money.toInt() //CAD Canada
                        "€" -> return currencySymbol + money.toInt() // Europe
                        "₹" -> return currencySymbol + money.toInt() * 70 // India
                        "S$" -> return currencySymbol + money.toInt() // SGD Singapour
                        "A$" -> return currencySymbol + money.toInt() // AUD Australia
                        "£" -> return currencySymbol + money.toInt() //GBP United Kingdom
                        "₫" -> {
                            // With money "5" this is (5 * 20000) / 1000 = 100, so the result is
                            // "₫100k". The division is integer division.
                            val kFormat = (money.toInt() *  20000) / 1000
                            return currencySymbol + kFormat.toString().toInt() + "k" //VND Viet nam
                        }
                        "฿" -> return currencySymbol + money.toInt() * 30  // THB Thai Lan
                        "¥" -> return currencySymbol + money.toInt() * 7 // China
                        "₱" -> return currencySymbol + money.toInt() * 50 // PHP Philippines
                        "د.ت" -> return currencySymbol + money.toInt() * 3 // TND TUN
                        "NZ$" -> return currencySymbol + money.toInt()  // NZD New Zealand
                        "₩" -> {
                            // Multiplying and dividing by 1000 leaves the value unchanged, so "5"
                            // becomes "₩5k".
                            val kFormat = (money.toInt() *  1000) / 1000
                            return currencySymbol + kFormat.toString().toInt() + "k" // KRW Korea
                        }
                        "JP¥" -> return currencySymbol + money.toInt() * 100 // Japan
                        "R$" -> return currencySymbol + money.toInt() * 5   // BRL Brazil
                        "CHf" -> return currencySymbol + money.toInt() // Swiss
                        "RM" -> return currencySymbol + money.toInt() * 4       // Malaysia
                        "R" -> return currencySymbol + money.toInt() * 15  // ZAR South Africa
                        "kr" -> return currencySymbol + money.toInt() * 10 // Norway NOK
                        "Kr." -> return currencySymbol + money.toInt() * 7 // DANISH KRONE DKK
                        "lei" -> return currencySymbol + money.toInt() * 4 // RON Romania
                        "dzd" -> return currencySymbol + money.toInt() * 125 //DZD
                        "mad" -> return currencySymbol + money.toInt() * 8 //MAD
                        "Rs" -> return currencySymbol + money.toInt() * 150 //PKR
                    }
                    // A symbol not listed above goes after the number, for example the formatted
                    // value followed by the symbol, with no conversion.
                    return money + currencySymbol
                } else {
                    return "$" + money
                }
            } else {
                return "$" + money
            }
        }
        return "$" + money
    }

    // Builds a per-saving amount starting from 1.0, with the same symbol lookup as
    // moneySavedFormated. Most listed factors are twice the ones used there. If the formatted text
    // is "1", "€" gives "€2", "₹" gives "₹140", and "₫" gives "₫40k".
    fun getOnePerSavingTextBaseOnCurrency(): String{
        val money = numberFormatedToString(1.0)
        if (money != null) {
            if (ProfileFragment.user != null) {
                val currencySymbol = ProfileFragment.user!!.getActiveCurrencySymbol()
                if (currencySymbol.isNotEmpty()) {
                    when(currencySymbol){
                        "$" -> return currencySymbol + money.toInt() * 2 //USD
                        "C$" -> return currencySymbol + money.toInt() * 2 //CAD Canada
                        "€" -> return currencySymbol + money.toInt() * 2 // Europe
                        "₹" -> return currencySymbol + money.toInt() * 140 // India
                        "S$" -> return currencySymbol + money.toInt() * 2 // SGD Singapour
                        "A$" -> return currencySymbol + money.toInt() * 2 // AUD Australia
                        "£" -> return currencySymbol + money.toInt() * 2 //GBP United Kingdom
                        "₫" -> {
                            // With the formatted value 1, (1 * 40000) / 1000 = 40, so the text is
                            // "₫40k".
                            val kFormat = (money.toInt() *  40000) / 1000
                            return currencySymbol + kFormat.toString().toInt() + "k" //VND Viet nam
                        }
                        "฿" -> return currencySymbol + money.toInt() * 60  // THB Thai Lan
                        "¥" -> return currencySymbol + money.toInt() * 14 // China
                        "₱" -> return currencySymbol + money.toInt() * 100 // PHP Philippines
                        "د.ت" -> return currencySymbol + money.toInt() * 6 // TND TUN
                        "NZ$" -> return currencySymbol + money.toInt() * 2 // NZD New Zealand
                        "₩" -> {
                            // With 1 this is (1 * 2000) / 1000 = 2, giving "₩2k".
                            val kFormat = (money.toInt() *  2000) / 1000
                            return currencySymbol + kFormat.toString().toInt() + "k" // KRW Korea
                        }
                        "JP¥" -> return currencySymbol + money.toInt() * 200 // Japan
                        "R$" -> return currencySymbol + money.toInt() * 10   // BRL Brazil
                        "CHf" -> return currencySymbol + money.toInt() * 2 // Swiss
                        "RM" -> return currencySymbol + money.toInt() * 8       // Malaysia
                        "R" -> return currencySymbol + money.toInt() * 30 // ZAR South Africa
                        "kr" -> return currencySymbol + money.toInt() * 20 // Norway NOK
                        "Kr." -> return currencySymbol + money.toInt() * 14 // DANISH KRONE DKK
                        "lei" -> return currencySymbol + money.toInt() * 8 // RON Romania
                        "dzd" -> return currencySymbol + money.toInt() * 250 //DZD
                        "mad" -> return currencySymbol + money.toInt() * 16 //MAD
                        "Rs" -> return currencySymbol + money.toInt() * 300 //PKR
                    }
                    // An unlisted symbol goes after the doubled value, so "1" becomes "2" followed
                    // by the symbol.
                    return  (money.toInt() * 2).toString() + currencySymbol
                } else {
                    return "$" +  money.toInt() * 2
                }
            } else {
                return "$" + money.toInt() * 2
            }
        }
        return "$" +  money.toInt() * 2
    }

    // Returns a nullable Boolean: null when connected_kitchens is null, false for an empty list.
    // Callers must handle all three results.
    fun isConnectedToKitchen(): Boolean? {
        return  connected_kitchens?.isNotEmpty()
    }

    // Only 1 counts as rated. Null or 0 give false.
    fun isRatedApp(): Boolean {
        return rated_app == 1
    }

    // Sums successful and failed scans, treating either null count as 0. For example, 3 and null
    // give 3.
    fun totalScannedProducts(): Int {
        return (success_scanned_products ?: 0) + (fail_scanned_products ?: 0)
    }

    // Returns "" when weight_kg is missing or 0.0. Otherwise it returns the formatted number with
    // no unit.
    val weightKg: String get() {
       return getWeightString(weight_kg)
    }

    // Uses the same rule as weightKg, applied to weight_lb.
    val weightLb: String get() {
        return getWeightString(weight_lb)
    }

    // Both null and 0.0 are treated as "not set" and give an empty string, so a stored zero weight
    // is never shown.
    private fun getWeightString(weight: Double?): String{
        return if(weight == null || weight == 0.0) "" else numberFormatedToString(weight)
    }

}
