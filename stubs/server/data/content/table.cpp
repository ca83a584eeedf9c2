// Stub backend sample C++ work (content of a cpp work download).
#include <iostream>
using namespace std;

int main() {
    for (int i = 1; i <= 9; i++) {
        for (int j = 1; j <= i; j++) {
            cout << j << "x" << i << "=" << i * j << (j == i ? "\n" : "\t");
        }
    }
    return 0;
}
