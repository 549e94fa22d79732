/*
 * Runs the delivery step of checkout. It lists the person's addresses, fetches which delivery
 * types reach the chosen address and what each costs, and passes the chosen address, type and cost
 * to PaymentFragment. Choices flow one way: choosing an address resets the delivery choice, and
 * reloading the list resets both, so openPayment goes ahead only once an address and then a
 * delivery type have been chosen since the last reset. The nested AddAddressFragment creates,
 * edits or deletes an address and reports back through the ADDRESS_CHANGED fragment result, which
 * makes this fragment reload its list.
 */
package com.alsaria.atistore.ui.Shopping;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentAddAddressBinding;
import com.alsaria.atistore.databinding.FragmentChooseAddressBinding;
import com.alsaria.atistore.databinding.ItemChooseAddressListBinding;
import com.alsaria.atistore.model.PersonAddress;
import com.alsaria.atistore.model.Place;
import com.alsaria.atistore.model.StoreShippingTypeDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the person pick a delivery address and a delivery type for a cart with physical goods,
 * then opens PaymentFragment with them. Addresses are added and edited in AddAddressFragment
 * below.
 */
public class ChooseAddressFragment extends BaseFragment {

    /**
     * Fragment result key that AddAddressFragment sets after an insert, edit or delete, so the
     * list reloads.
     */
    static final String ADDRESS_CHANGED = "addressChanged";
    /**
     * DeliveryType codes handed to PaymentFragment, which sends them with the order.
     */
    static final int DELIVERY_TYPE_POST = 1, DELIVERY_TYPE_BIKE = 2;

    private FragmentChooseAddressBinding binding;
    /**
     * Latest list from the server. AddressAdapter reads this field directly, so the field is
     * replaced before a new adapter is attached.
     */
    private List<PersonAddress> addressList;
    private AddressAdapter addressAdapter;
    /**
     * Delivery options for the chosen address, filled by selectAddress. chooseDelivery reads its
     * two costs from here.
     */
    private StoreShippingTypeDetails shipping;
    /**
     * Zero in each means nothing chosen yet. addressId and deliveryType are the two conditions
     * openPayment checks before it goes on.
     */
    private int addressId = 0, deliveryType = 0, deliveryCost = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChooseAddressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            header("انتخاب آدرس و نحوه ارسال", true, true);

            binding.ActivityChooseAddressListViewAddressList.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.ActivityChooseAddressButtonAddAddress.setOnClickListener(v -> addFragment(new AddAddressFragment()));
            binding.addAddress.setOnClickListener(v -> addFragment(new AddAddressFragment()));
            binding.Post.setOnClickListener(v -> chooseDelivery(DELIVERY_TYPE_POST));
            binding.FastsSending.setOnClickListener(v -> chooseDelivery(DELIVERY_TYPE_BIKE));
            binding.invoiceAndPayment.setOnClickListener(v -> openPayment());

            // The listener is tied to the view lifecycle, so it is removed with the view. A result
            // set while this fragment is not started is held by the fragment manager and delivered
            // when the fragment starts again, which is how the list reloads after
            // AddAddressFragment pops back.
            getParentFragmentManager().setFragmentResultListener(ADDRESS_CHANGED, getViewLifecycleOwner(), (key, result) -> showList());

            invoice(binding.totalPrice);
            showList();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private void showList() {
        // The list may have changed under the chosen address, so the choice starts over.
        addressId = 0;
        // This also hides the delivery card, which stays hidden until an address is picked and its
        // delivery reply arrives.
        resetDelivery();
        progressBarShow();
        service.Person_Address_List().enqueue(new Callback<List<PersonAddress>>() {
            @Override
            public void onResponse(Call<List<PersonAddress>> call, Response<List<PersonAddress>> response) {
                try {
                    List<PersonAddress> body = response.body();
                    boolean empty = body.size() == 0;
                    addressList = body;
                    // An empty list swaps the address card for the nothing-found message, leaving
                    // only the add buttons to act on.
                    binding.ActivityChooseAddressLinearLayoutNothingFoundMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
                    binding.ActivityChooseAddressCardviewAddressList.setVisibility(empty ? View.GONE : View.VISIBLE);
                    // A new adapter is built on every load instead of notifying the old one. The
                    // checked state therefore comes only from addressId, which is zero at this
                    // point.
                    addressAdapter = new AddressAdapter();
                    binding.ActivityChooseAddressListViewAddressList.setAdapter(addressAdapter);
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<PersonAddress>> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Marks the address as chosen and asks the server which delivery types reach it and at what
     * cost.
     */
    private void selectAddress(PersonAddress address) {
        addressId = address.Id;
        resetDelivery();
        // Rebinds every row so that the radio of the newly chosen address is checked and the
        // previous one unchecked.
        addressAdapter.notifyDataSetChanged();
        progressBarShow();
        // The callback captures this address, so its Id can be compared with the addressId field
        // when the reply arrives.
        service.StoreShipping_DeliveryCost_Detail(String.valueOf(address.Id)).enqueue(new Callback<StoreShippingTypeDetails>() {
            @Override
            public void onResponse(Call<StoreShippingTypeDetails> call, Response<StoreShippingTypeDetails> response) {
                try {
                    // A reply for an address chosen before the current one is dropped.
                    if (address.Id != addressId)
                        return;
                    shipping = response.body();
                    binding.Post.setText("ارسال با پست (" + costText(shipping.PostDeliveryCost) + ")");
                    // Each option is labelled with its cost and hidden when the server does not
                    // offer it. The card below is shown even when both are off, so that
                    // deliverNotice can be seen.
                    binding.Post.setVisibility(shipping.PostEnabled ? View.VISIBLE : View.GONE);
                    binding.FastsSending.setText("ارسال با پیک (" + costText(shipping.BikeDeliveryCost) + ")");
                    binding.FastsSending.setVisibility(shipping.BikeEnabled ? View.VISIBLE : View.GONE);
                    binding.deliverNotice.setVisibility(!shipping.PostEnabled && !shipping.BikeEnabled ? View.VISIBLE : View.GONE);
                    binding.ActivityChooseAddressCardviewDelivery.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<StoreShippingTypeDetails> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    private void chooseDelivery(int type) {
        deliveryType = type;
        // Example: with BikeDeliveryCost 25000, choosing type 2 sets deliveryCost to 25000. The
        // cost line then reads the deliveryCost label, a colon and the costText of 25000.
        deliveryCost = (type == DELIVERY_TYPE_POST ? shipping.PostDeliveryCost : shipping.BikeDeliveryCost);
        // Both buttons are set explicitly, so the tapped type is checked and the other unchecked
        // whichever was on before.
        binding.Post.setChecked(type == DELIVERY_TYPE_POST);
        binding.FastsSending.setChecked(type == DELIVERY_TYPE_BIKE);
        binding.ActivityChooseAddressTextViewDeliveryCost.setText(getString(R.string.description_deliveryCost) + ": " + costText(deliveryCost));
        binding.ActivityChooseAddressTextViewDeliveryCost.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the delivery choice back to nothing chosen and hides the card and cost line. showList
     * and selectAddress both call it, so a delivery picked for one address never carries over to
     * another.
     */
    private void resetDelivery() {
        deliveryType = 0;
        deliveryCost = 0;
        binding.Post.setChecked(false);
        binding.FastsSending.setChecked(false);
        binding.ActivityChooseAddressTextViewDeliveryCost.setVisibility(View.GONE);
        binding.ActivityChooseAddressCardviewDelivery.setVisibility(View.GONE);
    }

    private String costText(int cost) {
        // A cost of zero shows the free label. Otherwise %,d groups digits by the default locale
        // and the currency string follows, so 15000 gives "15,000 " plus the currency text in an
        // English locale.
        return cost == 0 ? "رایگان" : String.format("%,d ", cost) + getString(R.string.var_toman);
    }

    /**
     * Opens PaymentFragment with the arguments it reads, as ShoppingCartFragment does for a
     * service-only cart, but with the chosen address and delivery.
     */
    private void openPayment() {
        // Both guards show a toast and return. The address is checked first, so with neither
        // chosen only the address message appears.
        if (addressId == 0) {
            CustomToast(getActivity(), "لطفا آدرس تحویل را انتخاب کنید");
            return;
        }
        if (deliveryType == 0) {
            CustomToast(getActivity(), "لطفا نحوه ارسال را انتخاب کنید");
            return;
        }
        Fragment paymentFragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DeliveryCost", deliveryCost);
        bundle.putInt("DeliveryType", deliveryType);
        bundle.putInt("AddressId", addressId);
        // IsPost and IsBike repeat DeliveryType as flags. For example, the bike chosen for address
        // 7 at 25000 puts DeliveryCost 25000, DeliveryType 2, AddressId 7, IsPost false and IsBike
        // true in the bundle.
        bundle.putBoolean("IsPost", deliveryType == DELIVERY_TYPE_POST);
        bundle.putBoolean("IsBike", deliveryType == DELIVERY_TYPE_BIKE);
        bundle.putBoolean("IsService", false);
        paymentFragment.setArguments(bundle);
        addFragment(paymentFragment);
    }

    /**
     * Binds addressList against the current addressId. The adapter keeps no list of its own, so it
     * must be replaced or notified whenever that field or addressId changes.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(ItemChooseAddressListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // The address is captured per row, so the select and edit handlers act on the row
                // that was bound even after recycling rebinds other rows.
                PersonAddress address = addressList.get(position);
                holder.item.address.setText(address.ProvinceName + "، " + address.CityName + "، " + address.Address);
                holder.item.address.setChecked(address.Id == addressId);
                // An inactive address is shown but cannot be chosen.
                holder.item.address.setEnabled(address.IsActive);
                holder.item.inactive.setVisibility(address.IsActive ? View.GONE : View.VISIBLE);
                // Tapping the address text selects it. The edit button opens AddAddressFragment in
                // edit mode with the address Id as its argument.
                holder.item.address.setOnClickListener(v -> selectAddress(address));
                holder.item.edit.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Id", address.Id);
                    Fragment fragment = new AddAddressFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                });
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return addressList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ItemChooseAddressListBinding item;

            MyViewHolder(ItemChooseAddressListBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }

    /**
     * Adds an address, or edits and deletes the one whose "Id" argument it gets. Province and city
     * are picked as SignUp_SingInFragment picks a place; the city is sent as PlaceId. There is no
     * map here, so MapLocation keeps what the address had ("" for a new one).
     */
    public static class AddAddressFragment extends BaseFragment {

        private FragmentAddAddressBinding binding;
        /**
         * An addressId above zero puts the screen in edit mode. provinceId and cityId stay zero
         * until a place is picked or loaded, and save refuses a zero cityId.
         */
        private int addressId = 0, provinceId = 0, cityId = 0;
        /**
         * Sent unchanged with every save. showDetail replaces it only when the stored address has
         * a non-null value.
         */
        private String mapLocation = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = FragmentAddAddressBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            try {
                init(view);
                // getInt returns 0 when the key is absent, so a bundle without Id also opens in
                // add mode.
                if (getArguments() != null)
                    addressId = getArguments().getInt("Id");
                header(addressId > 0 ? "ویرایش آدرس" : "افزودن آدرس", true, true);

                binding.ActivityAddAddressTextViewProvince.setOnClickListener(v -> choosePlace("", binding.ActivityAddAddressTextViewProvince));
                // The city list is fetched for provinceId, so the city picker is refused with a
                // toast until a province has been chosen or loaded.
                binding.ActivityAddAddressTextViewCity.setOnClickListener(v -> {
                    if (provinceId == 0)
                        CustomToast(getActivity(), "ابتدا استان را انتخاب کنید");
                    else
                        choosePlace(String.valueOf(provinceId), binding.ActivityAddAddressTextViewCity);
                });
                binding.ActivityAddAddressButtonSave.setOnClickListener(v -> save());

                // Deleting and loading stored values only apply to an existing address, so add
                // mode skips both and keeps the delete button as the layout has it.
                if (addressId > 0) {
                    binding.ActivityAddAddressImageButtonDelete.setVisibility(View.VISIBLE);
                    binding.ActivityAddAddressImageButtonDelete.setOnClickListener(v -> confirmDelete());
                    showDetail();
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        private void showDetail() {
            progressBarShow();
            service.Person_Address_Detail(String.valueOf(addressId)).enqueue(new Callback<PersonAddress>() {
                @Override
                public void onResponse(Call<PersonAddress> call, Response<PersonAddress> response) {
                    try {
                        PersonAddress address = response.body();
                        // Storing the ids lets save succeed without the person picking province
                        // and city again.
                        provinceId = address.ProvinceId;
                        cityId = address.CityId;
                        if (address.MapLocation != null)
                            mapLocation = address.MapLocation;
                        binding.ActivityAddAddressTextViewProvince.setText(address.ProvinceName);
                        binding.ActivityAddAddressTextViewCity.setText(address.CityName);
                        binding.ActivityAddAddressEditTextDetailAddress.setText(address.Address);
                        binding.ActivityAddAddressEditTextPhoneNumber.setText(address.PhoneNumber);
                        binding.activityAddAddressEditTextPostalCode.setText(address.PostalCode);
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<PersonAddress> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                }
            });
        }

        /**
         * Lists the provinces (parentId "") or the cities of the chosen province in a dialog, as
         * SignUp_SingInFragment lists places.
         */
        private void choosePlace(String parentId, TextView target) {
            View view2 = getLayoutInflater().inflate(R.layout.dialog_choose_item, null);
            mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(view2);
            mBottomSheetDialog.setCancelable(true);
            // The dialog takes three quarters of width and height with integer division. For
            // example, a width of 1080 gives 810.
            mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, height * 3 / 4);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();
            view2.findViewById(R.id.checkbox_allItem).setVisibility(View.GONE);
            ListView list = (ListView) view2.findViewById(R.id.list);
            progressBarShow();
            // The dialog opens before the list arrives, with the progress bar shown over it. On
            // failure the dialog is cancelled, so no empty list is left open.
            service.Place_List(parentId).enqueue(new Callback<List<Place>>() {
                @Override
                public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                    try {
                        // PlaceAdapter gets the target view so that a tap writes the name there
                        // and updates provinceId or cityId to match.
                        list.setAdapter(new PlaceAdapter(response.body(), target));
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<List<Place>> call, Throwable t) {
                    progressBarDissmiss();
                    mBottomSheetDialog.cancel();
                    SysLog(null, t, true, true);
                }
            });
        }

        private void save() {
            String address = binding.ActivityAddAddressEditTextDetailAddress.getText().toString().trim();
            String phoneNumber = binding.ActivityAddAddressEditTextPhoneNumber.getText().toString().trim();
            String postalCode = binding.activityAddAddressEditTextPostalCode.getText().toString().trim();
            // The postal code is optional, and a chosen city, whether picked or loaded, is
            // required along with the street address and phone number.
            if (cityId == 0 || address.equals("") || phoneNumber.equals("")) {
                CustomToast(getActivity(), "لطفا استان، شهر، نشانی و شماره تلفن را وارد کنید");
                return;
            }
            progressBarShow();
            // Disabled for the length of the request so a second tap cannot send the address
            // twice. Both callbacks enable it again before handling the reply.
            binding.ActivityAddAddressButtonSave.setEnabled(false);
            // Edit is chosen when addressId is positive. Both calls send cityId as the place and
            // carry mapLocation and the postal code as entered.
            Call<Integer> call = addressId > 0
                    ? service.Person_Address_Edit(String.valueOf(addressId), String.valueOf(cityId), phoneNumber, address, mapLocation, postalCode)
                    : service.Person_Address_Insert(String.valueOf(cityId), phoneNumber, address, mapLocation, postalCode);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    progressBarDissmiss();
                    binding.ActivityAddAddressButtonSave.setEnabled(true);
                    try {
                        // Insert answers the new address id and edit a positive value; anything
                        // else is a failure.
                        if (response.body() > 0)
                            finishWithChange();
                        else
                            CustomToast(getActivity(), getResources().getString(R.string.toast_errorInOperation));
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    progressBarDissmiss();
                    binding.ActivityAddAddressButtonSave.setEnabled(true);
                    SysLog(null, t, true, true);
                }
            });
        }

        private void confirmDelete() {
            // The dialog is stored in the shared mBottomSheetDialog field, which the yes, no and
            // close handlers below dismiss.
            final View popupView = getLayoutInflater().inflate(R.layout.dialog_question, null);
            mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(popupView);
            mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            TextView title = popupView.findViewById(R.id.txt_title);
            title.setText("حذف آدرس");
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            ((TextView) popupView.findViewById(R.id.header)).setText("آیا این آدرس حذف شود؟");
            TextView yes = popupView.findViewById(R.id.yes);
            TextView no = popupView.findViewById(R.id.no);
            yes.setText(getResources().getString(R.string.button_yes));
            no.setText(getResources().getString(R.string.button_no));
            no.setOnClickListener(v -> mBottomSheetDialog.dismiss());
            ((ImageView) popupView.findViewById(R.id.img_close)).setOnClickListener(v -> mBottomSheetDialog.dismiss());
            yes.setOnClickListener(v -> {
                // The dialog closes before the request so it cannot be tapped again while the
                // delete runs.
                mBottomSheetDialog.dismiss();
                progressBarShow();
                // Uses the addressId read from the arguments, so the address being edited is the
                // one deleted.
                service.Person_Address_Delete(String.valueOf(addressId)).enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        progressBarDissmiss();
                        try {
                            // Only a reply of 1 counts as a deletion, as for cart items.
                            if (response.body() == 1)
                                finishWithChange();
                            else
                                CustomToast(getActivity(), getResources().getString(R.string.toast_errorInOperation));
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, true, true);
                    }
                });
            });
        }

        /**
         * Tells ChooseAddressFragment to reload its list and goes back to it.
         */
        private void finishWithChange() {
            CustomToast(getActivity(), getResources().getString(R.string.toast_successful));
            closeKeyboard();
            // The result is set before the pop, so ChooseAddressFragment's listener fires once it
            // is started again and reloads its list.
            getParentFragmentManager().setFragmentResult(ADDRESS_CHANGED, new Bundle());
            // Pops the activity's back stack once, returning to the screen below.
            getActivity().getSupportFragmentManager().popBackStack();
        }

        private class PlaceAdapter extends BaseAdapter {

            /**
             * places is the server's list for the open dialog. target is the province or city text
             * view that a choice is written to.
             */
            List<Place> places;
            TextView target;

            PlaceAdapter(List<Place> places, TextView target) {
                this.places = places;
                this.target = target;
            }

            @Override
            public int getCount() {
                return places.size();
            }

            @Override
            public Place getItem(int i) {
                return places.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                View view = getLayoutInflater().inflate(R.layout.item_add_address, viewGroup, false);
                try {
                    Place place = getItem(i);
                    RadioButton button = (RadioButton) view.findViewById(R.id.radioButton_select);
                    button.setText(place.Name);
                    // The current choice is recognised by comparing the target's text with the
                    // place name, not by id.
                    button.setChecked(target.getText().toString().equals(place.Name));
                    button.setOnClickListener(v -> {
                        // The dialog closes first, then the name is written and the matching id
                        // updated.
                        mBottomSheetDialog.cancel();
                        target.setText(place.Name);
                        if (target == binding.ActivityAddAddressTextViewProvince) {
                            // A new province clears the city, which belonged to the old one.
                            if (place.Id != provinceId) {
                                cityId = 0;
                                binding.ActivityAddAddressTextViewCity.setText("");
                            }
                            // Set after the comparison above, which needs the old provinceId.
                            // Re-picking the same province therefore keeps the chosen city.
                            provinceId = place.Id;
                        } else {
                            // Any place picked for the city view becomes cityId, which save sends
                            // as the address's place.
                            cityId = place.Id;
                        }
                    });
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
                return view;
            }
        }
    }
}
